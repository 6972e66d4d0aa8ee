/*
 * Generic store contract: save, delete, look up by string key, list all.
 */
package com.beltevik.propelit.commons.data;

import java.util.List;

public interface DataSource<T> {
    void save(T data);

    void deleteByIdOrKey(String id);

    T findByIdOrKey(String id);

    List<T> findAll();
}
