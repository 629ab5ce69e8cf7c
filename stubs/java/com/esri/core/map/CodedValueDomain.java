// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a domain of codes and their display names.
package com.esri.core.map;

import java.util.Map;

public class CodedValueDomain extends Domain {
    private final String name;
    private final Map<String, String> codedValues;

    public CodedValueDomain(String name, Map<String, String> codedValues) {
        this.name = name;
        this.codedValues = codedValues;
    }

    public Map<String, String> getCodedValues() {
        return codedValues;
    }
}
