// Stand-in for DBFlow 4.x (not served): a column whose model values pass through the converter the getter gives.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * @param <T> the stored type
 * @param <V> the model type
 */
public class TypeConvertedProperty<T, V> extends Property<V> {

    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    /** The same column compared in its stored form, without conversion. */
    public Property<T> invertProperty() {
        return new Property<>(table, columnName);
    }

    @SuppressWarnings("unchecked")
    @Override
    Object toDBValue(Object value) {
        if (convertToDB && value != null) {
            return getter.getTypeConverter(table).getDBValue(value);
        }
        return value;
    }
}
