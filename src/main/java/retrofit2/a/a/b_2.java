package retrofit2.a.a;

import com.google.gson.f;
import com.google.gson.s;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.aa;
import okhttp3.u;

import retrofit2.e;

final class b_2<T> implements e {
    @Override
    public Object a(Object value) throws IOException {
        // Unchecked cast; a value of another type fails inside the adapter, not here.
        return this.b((T) value);
    }

    /**
     * Every request body is labelled JSON in UTF-8, whatever the value holds.
     */
    private static final u a = u.a("application/json; charset=UTF-8");
    /**
     * Must match the charset in the media type above, or the server would decode the bytes
     * wrongly.
     */
    private static final Charset b = Charset.forName("UTF-8");

    private final f c;
    private final s<T> d;

    b_2(f gson, s<T> adapter) {
        this.c = gson;
        this.d = adapter;
    }

    public aa b(T value) throws IOException {
        b.c buffer = new b.c();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.d(), b);

        com.google.gson.stream.c jsonWriter = c.a(writer);

        d.a(jsonWriter, value);

        // Closing the writer flushes buffered characters into the buffer; reading the bytes before
        // this can give a short or empty body.
        jsonWriter.close();
        return aa.a(a, buffer.o());
    }
}
