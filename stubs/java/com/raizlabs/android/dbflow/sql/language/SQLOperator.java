// Stand-in for DBFlow 4.x (not served): a WHERE condition; values go to args as bind parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<String> args);
}
