// Stand-in for DBFlow 4.x (not served): what FlowManager.init needs: the context the databases are opened with.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {

    final Context context;

    private FlowConfig(Context context) {
        this.context = context;
    }

    /**
     * DBFlow's Builder also takes database configs; none here.
     */
    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public FlowConfig build() {
            return new FlowConfig(context);
        }
    }
}
