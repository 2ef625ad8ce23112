/*
 * ApiClients registers this class as the adapter for its own type, so whenever Gson must produce a
 * RequestDeserializer it calls deserialize. That call wraps the element's raw JSON text in a new
 * instance instead of mapping fields.
 */
package tv.galvivex.pakistantvlist.api.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class RequestDeserializer implements JsonDeserializer {

    @SerializedName("request")
    private String request;

    public RequestDeserializer() {}

    public RequestDeserializer(String request) {
        this.request = request;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return toRequest(json, typeOfT, context);
    }

    // keeps the raw JSON text of the element
    public RequestDeserializer toRequest(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // toString writes JSON, so a string element keeps its quotes: the value abc is stored as
        // "abc" with the quote characters.
        return new RequestDeserializer(json.toString());
    }
}
