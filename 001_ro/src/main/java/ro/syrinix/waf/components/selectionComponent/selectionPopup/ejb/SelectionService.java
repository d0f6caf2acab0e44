/*
 * Remote EJB component interface whose four methods carry the same names and parameters as
 * GenericSelectionDAO's public query methods. Each can fail with RemoteException.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.ejb;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCase;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCaseParams;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.TreeSelectionCaseParams;

public interface SelectionService extends EJBObject {
    public List searchPrimaryKeys(SelectionCaseParams selParams) throws
            RemoteException;

    /**
     * The boolean here is named tree, while the DAO's loadDetails names it selectedRecords.
     */
    public List loadDetails(SelectionCase selCase, List pks,
                            boolean tree) throws RemoteException;

    public List loadDescriptions(SelectionCase selCase, List pks) throws
            RemoteException;

    public List loadTree(TreeSelectionCaseParams selParams) throws
            RemoteException;

}
