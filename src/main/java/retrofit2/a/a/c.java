package retrofit2.a.a;

import com.google.gson.f;
import com.google.gson.s;

import java.io.IOException;

import okhttp3.ac;

import retrofit2.e;

final class c<T> implements e<ac, T> {
    private final f a;
    private final s<T> b;

    c(f gson, s<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override public T a(ac value) throws IOException {

        com.google.gson.stream.a_2 jsonReader = a.a(value.d());
        try {
            // One value is read from the stream; any trailing content is left unread.
            return b.b(jsonReader);
        } finally {
            // The body is closed in finally so its connection is released even when parsing
            // throws.
            value.close();
        }
    }
}
