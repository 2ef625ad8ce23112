package retrofit2.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {

        com.google.gson.stream.JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            // One value is read from the stream; any trailing content is left unread.
            return adapter.read(jsonReader);
        } finally {
            // The body is closed in finally so its connection is released even when parsing
            // throws.
            value.close();
        }
    }
}
