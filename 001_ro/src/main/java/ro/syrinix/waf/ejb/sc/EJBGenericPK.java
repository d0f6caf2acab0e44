/*
 * Primary key holding a numeric id as a double, plus a transient bean-data slot that is not
 * serialized. Equality compares the id exactly; the hash is the id cast to int, computed once by
 * the BigDecimal constructor, so 42.7 hashes to 42, while the no-argument constructor leaves both
 * at zero.
 */
package ro.syrinix.waf.ejb.sc;

import java.io.Serializable;
import java.math.BigDecimal;

public class EJBGenericPK implements Serializable {

    protected int _hashCode = 0;

    protected double _id_pk;

    transient Object _beanData = null;

    public void setBeanData(Object beanData) {
        _beanData = beanData;
    }

    public Object getBeanData() {
        return _beanData;
    }

    public EJBGenericPK() {

    }

    public EJBGenericPK(BigDecimal id_pk) {

        _id_pk = id_pk.doubleValue();
        computeHashCode();
    }

    public BigDecimal getId_PK() {
        return new BigDecimal(_id_pk);
    }

    public String toString() {
        return "{id_pk=" + _id_pk + "}";
    }

    public boolean equals(Object o) {
        if (o instanceof EJBGenericPK
                && (_id_pk == ((EJBGenericPK) o)._id_pk))
            return true;
        else
            return false;
    }

    protected void computeHashCode() {
        _hashCode = (int) _id_pk;
    }

    public int hashCode() {

        return _hashCode;
    }
}
