// Stand-in for DBFlow 4.x (not served): marks a column field; the *_Table adapter does the mapping.
package com.raizlabs.android.dbflow.annotation;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public @interface Column {
    Class<? extends TypeConverter> typeConverter() default TypeConverter.class;
}
