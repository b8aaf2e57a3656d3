/*
 * One-method callback for the outcome of a relation change: success flag, resulting RelationStatus
 * and raw JsonObject response.
 */
package com.meltavex.chimesns.android.relation;

import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.io.Serializable;

public interface IRelationCallback extends Serializable {
    void onRelationResult(boolean success, RelationStatus relation, JsonObject response);
}
