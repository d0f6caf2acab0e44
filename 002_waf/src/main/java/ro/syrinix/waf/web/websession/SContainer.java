package ro.syrinix.waf.web.websession;

import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.taglib.ViewObject;

/**
 * Holds one saved search state. The form, filter and view object all share the single
 * searchContext key.
 */
public class SContainer {
    // Un singur obiect de cautare
    private Object searchForm = null;
    private EntityFilters viewFiltru = null;
    /**
     * Every save call replaces this key. Objects saved under an earlier context stay stored but
     * are returned only when asked for with the current context.
     */
    private String searchContext = null;
    private ViewObject viewObject = null;
    private boolean saved = false;

    /**
     * Obtine ce a fost salvat. Datele vor fi returnate doar
     * daca cererae este acelasi context.
     *
     * @return Obiectul salvat.
     */
    public Object getSearchForm(String searchContext) {
        // A null context never matches, even when null was the saved context.
        if (searchContext == null)
            return null;

        if (searchContext.equals(this.searchContext))
            return searchForm;
        else
            return null;
    }

    /**
     * Salveaza contextul curent de cautare.
     *
     * @param searchForm    - obiectul de filtre.
     * @param searchContext - contextul cautarii.
     */
    public void saveSearchForm(Object searchForm, String searchContext) {
        if (searchContext == null)
            this.searchForm = null;
        this.searchForm = searchForm;
        this.searchContext = searchContext;
    }

    /**
     * Obtine ce a fost salvat. Datele vor fi returnate doar
     * daca cererae este acelasi context.
     *
     * @return Obiectul salvat.
     */
    public EntityFilters getViewFiltru(String searchContext) {
        if (searchContext == null)
            return null;

        if (searchContext.equals(this.searchContext))
            return viewFiltru;
        else
            return null;
    }

    /**
     * Salveaza contextul curent de cautare.
     *
     * @param searchFiltru  - obiectul de filtre.
     * @param searchContext - contextul cautarii.
     */
    public void saveViewFiltru(EntityFilters searchFiltru, String searchContext) {
        if (searchContext == null)
            this.viewFiltru = null;
        this.viewFiltru = searchFiltru;
        this.searchContext = searchContext;
    }

    /**
     * Obtine ce a fost salvat. Datele vor fi returnate doar
     * daca cererea este acelasi context.
     *
     * @param searchContext - contextul
     * @return null sau obiectul salvat
     */
    public ViewObject getViewObject(String searchContext) {
        if (searchContext == null)
            return null;

        if (searchContext.equals(this.searchContext))
            return viewObject;
        else
            return null;
    }

    /**
     * Salveaza contextul curent de cautare.
     *
     * @param searchContext - contextul cautarii.
     */
    public void saveViewObject(ViewObject viewObj, String searchContext) {
        if (searchContext == null)
            this.viewObject = null;
        this.viewObject = viewObj;
        this.searchContext = searchContext;
    }

    /**
     * Indica faptul ca este initializat un context de salvare a cautarii.
     */
    public void saveContext() {
        this.saved = true;
    }

    /**
     * O metoda helper pentru a putea determina starea contextului.
     *
     * @return true daca exista un context salvat; acesta este apoi resetat.
     */
    public boolean resumeContext() {
        // One-shot flag: the first call after saveContext returns true, and later calls return
        // false until it is set again.
        if (saved) {
            saved = false;
            return true;
        } else {
            return false;
        }
    }
}
