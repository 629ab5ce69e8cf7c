// Stand-in for DBFlow 4.x (not served): runs a ProcessModel on each model of a list, in order.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProcessModelTransaction<T> implements ITransaction {

    public interface ProcessModel<T> {
        void processModel(T model, DatabaseWrapper wrapper);
    }

    public interface OnModelProcessListener<T> {
        void onModelProcessed(long current, long total, T modifiedModel);
    }

    private final ProcessModel<T> processModel;
    private final OnModelProcessListener<T> processListener;
    private final List<T> models;

    private ProcessModelTransaction(Builder<T> builder) {
        processModel = builder.processModel;
        processListener = builder.processListener;
        models = builder.models;
    }

    /** The listener, if any, is called after each model on the same thread. */
    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        for (int i = 0; i < models.size(); i++) {
            T model = models.get(i);
            processModel.processModel(model, databaseWrapper);
            // DBFlow posts this callback to the main thread unless runProcessListenerOnSameThread
            // is set; here it always runs on the transaction thread, between models.
            if (processListener != null) {
                processListener.onModelProcessed(i, models.size(), model);
            }
        }
    }

    public static final class Builder<T> {

        private final ProcessModel<T> processModel;
        private OnModelProcessListener<T> processListener;
        private final List<T> models = new ArrayList<>();

        public Builder(ProcessModel<T> processModel) {
            this.processModel = processModel;
        }

        public Builder<T> processListener(OnModelProcessListener<T> processListener) {
            this.processListener = processListener;
            return this;
        }

        public Builder<T> addAll(Collection<? extends T> models) {
            this.models.addAll(models);
            return this;
        }

        public ProcessModelTransaction<T> build() {
            return new ProcessModelTransaction<>(this);
        }
    }
}
