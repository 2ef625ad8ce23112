package retrofit2.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter {
    @Override
    public Object convert(Object value) throws IOException {
        // Unchecked cast; a value of another type fails inside the adapter, not here.
        return this.toRequestBody((T) value);
    }

    /**
     * Every request body is labelled JSON in UTF-8, whatever the value holds.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Must match the charset in the media type above, or the server would decode the bytes
     * wrongly.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public RequestBody toRequestBody(T value) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);

        com.google.gson.stream.JsonWriter jsonWriter = gson.newJsonWriter(writer);

        adapter.write(jsonWriter, value);

        // Closing the writer flushes buffered characters into the buffer; reading the bytes before
        // this can give a short or empty body.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
