/*
 * Three liveness outcomes, usable with Java serialization.
 */
package com.jalvolia.zoom.sdk;

import java.io.Serializable;

enum LivenessStatus implements Serializable {
    LIVENESS_NOT_CALCULATED, LIVENESS_UNDETERMINED, ALIVE
}
