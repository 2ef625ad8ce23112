package retrofit2.a.a;

import com.google.gson.f;
import com.google.gson.s;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.aa;
import okhttp3.ac;

import retrofit2.e;
import retrofit2.m;

/**
 * Converter factory that reads and writes request and response bodies as JSON through Gson.
 */
public final class a_2 extends e.a_2 {
    /**
     * Only public way to build the factory; every converter it makes shares this one Gson
     * instance.
     */
    public static a_2 a(f gson) {
        return new a_2(gson);
    }

    private final f a;

    private a_2(f gson) {
        // Reject null at build time so a missing Gson fails here rather than on the first call
        // that converts a body.
        if (gson == null) throw new NullPointerException("gson == null");
        this.a = gson;
    }

    @Override public e<ac,?> a(Type type,
                                                            Annotation[] annotations, m retrofit) {
        // The adapter is resolved for the full generic type, so a list element type is kept
        // instead of being erased.
        s<?> adapter = a.a(com.google.gson.c.a_2.a(type));
        return new c<>(a, adapter);
    }

    @Override public e<?,aa> a(Type type,
                                                                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m retrofit) {
        // Same adapter lookup as for responses, so a type reads and writes with the same rules.
        s<?> adapter = a.a(com.google.gson.c.a_2.a(type));
        return new b_2<>(a, adapter);
    }
}
