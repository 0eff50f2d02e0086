/*
 * Names the create, retrieve, update, delete and save-or-update operations.
 */
package com.ixbenor.pricing.model.config;

public enum EnOperation {
    CREATE, RETRIEVE, UPDATE, DELETE, SAVEUPDATE;
}
