// Stand-in for the maker's outside device-id generator (com.dorvolin.antifake), which is not
// available here: a random UUID (the caller saves it and reuses it).
package com.dorvolin.antifake;

import java.util.UUID;

public class IdGenerator {

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
