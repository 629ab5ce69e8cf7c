// Stand-in for DBFlow 4.x (not served): holds the type converters and databases that GeneratedDatabaseHolder
// registers.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {

    final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    /** database class to its definition */
    final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<>();
    /** model class to the definition of the database holding its table */
    final Map<Class<?>, DatabaseDefinition> databaseForTableMap = new HashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> type) {
        return typeConverters.get(type);
    }
}
