// Stand-in for UPM's Option (host API, not served by any registry): only the members this project calls.
package com.atlassian.upm.api.util;

import java.util.NoSuchElementException;

public interface Option<T> {
    boolean isDefined();

    T get();

    static <T> Option<T> none() {
        return new Option<T>() {
            @Override
            public boolean isDefined() {
                return false;
            }

            @Override
            public T get() {
                throw new NoSuchElementException("none");
            }
        };
    }
}
