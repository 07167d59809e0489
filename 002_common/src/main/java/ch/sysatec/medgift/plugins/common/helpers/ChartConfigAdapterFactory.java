/*
 * Supplies Gson with an adapter for the ChartConfig interface, borrowed from the concrete class
 * given to the constructor.
 */
package ch.sysatec.medgift.plugins.common.helpers;

import ch.sysatec.medgift.plugins.common.models.ChartConfig;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Lets Gson read and write the ChartConfig interface through the given implementation class.
 */
public class ChartConfigAdapterFactory implements TypeAdapterFactory {

    private final Class<? extends ChartConfig> implementation;

    public ChartConfigAdapterFactory(Class<? extends ChartConfig> implementation) {
        this.implementation = implementation;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only the exact interface type matches, so a request for the implementation class does
        // not come back here. For every other type, returning null tells Gson to try its next
        // factory.
        return type.getRawType() == ChartConfig.class ? (TypeAdapter<T>) gson.getAdapter(implementation) : null;
    }
}
