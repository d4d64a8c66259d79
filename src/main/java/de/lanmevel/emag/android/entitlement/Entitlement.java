/*
 * Value object describing one entitlement by product, type and subscriber fields. toString,
 * hashCode and equals all use the same four fields. Two instances with equal fields, including
 * fields that are both null, therefore compare equal and hash alike, which keeps them consistent
 * as keys in hash-based sets and maps.
 */
package de.lanmevel.emag.android.entitlement;

import com.google.common.base.Objects;

public class Entitlement {
    public String productId = null;
    public String type = null;
    public String subscriberId = null;
    public String subscriberType = null;

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("productId", this.productId)
                .add("type", this.type)
                .add("subscriberId", this.subscriberId)
                .add("subscriberType", this.subscriberType)
                .toString();
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(productId, type, subscriberId, subscriberType);
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = false;

        // A null argument or any non-Entitlement returns false; subclass instances pass the
        // instanceof check.
        if ( other instanceof Entitlement ) {
            Entitlement other_ = (Entitlement) other;

            equal = Objects.equal(this.productId, other_.productId) &&
                    Objects.equal(this.type, other_.type) &&
                    Objects.equal(this.subscriberId, other_.subscriberId) &&
                    Objects.equal(this.subscriberType, other_.subscriberType);
        }

        return equal;
    }
}
