// Stand-in for DBFlow 4.x (not served): an asynchronous transaction. execute() queues it on its database's
// background thread, where it runs inside a database transaction; success or error is then posted to the main
// thread (under Robolectric's paused looper the callbacks run when the main looper is idled).
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * Only queued execution here, while DBFlow's Transaction also has executeSync() and cancel(), and
 * its Builder also takes a name and a completion callback.
 */
public final class Transaction {

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Success successCallback;
    private final Error errorCallback;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        successCallback = builder.successCallback;
        errorCallback = builder.errorCallback;
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        databaseDefinition.getTransactionQueue().execute(() -> {
            try {
                databaseDefinition.executeTransaction(transaction);
            } catch (final Throwable error) {
                if (errorCallback == null) {
                    throw new RuntimeException("An exception occurred while executing a transaction", error);
                }
                handler.post(() -> errorCallback.onError(Transaction.this, error));
                return;
            }
            if (successCallback != null) {
                handler.post(() -> successCallback.onSuccess(Transaction.this));
            }
        });
    }

    public static final class Builder {

        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;
        private Success successCallback;
        private Error errorCallback;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder success(Success successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        public Builder error(Error errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
