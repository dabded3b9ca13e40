// Stand-in for kotlin-preferences (com.marcinmoskala.kotlinpreferences): turns non-primitive values
// into the strings kept in SharedPreferences and back.
package com.marcinmoskala.kotlinpreferences;

import java.lang.reflect.Type;

public interface Serializer {
    String serialize(Object toSerialize);

    Object deserialize(String serialized, Type type);
}
