// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a feature subtype: id, name, per-field domains and templates.
package com.esri.core.map;

import java.util.Map;

public class FeatureType {
    private final String id;
    private final String name;
    private final Map<String, Domain> domains;
    private final FeatureTemplate[] templates;

    public FeatureType(String id, String name, Map<String, Domain> domains, FeatureTemplate[] templates) {
        this.id = id;
        this.name = name;
        this.domains = domains;
        this.templates = templates;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Map<String, Domain> getDomains() {
        return domains;
    }

    public FeatureTemplate[] getTemplates() {
        return templates;
    }
}
