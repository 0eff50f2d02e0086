/*
 * Contract for serializable data objects that each expose a primary key.
 */
package com.ixbenor.pricing.model.config;

import java.io.Serializable;

public interface BaseDo extends Serializable {
    public Object getPrimaryKey();
}
