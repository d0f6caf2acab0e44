/*
 * Defines a dispatch action over the table tst_item that inherits the generic CRUD methods and
 * adds one extra method, legacy. It builds an EntityFilters query selecting ID and NAME filtered
 * by the name parameter, runs it through the genericDao bean, and hands the rows to the showLegacy
 * view. Item is the value object for a row, with id as its primary key, and ItemForm holds exactly
 * one Item as the form values.
 */
package ro.syrinix.waf.base.simple;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import ro.syrinix.waf.base.simple.action.AbstractGenericForm;
import ro.syrinix.waf.base.simple.action.SimpleAction;
import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.base.simple.persistence.IBatisDAO;
import ro.syrinix.waf.ejb.EntityFilters;

/**
 * The tests' application of the generic CRUD action, over the table tst_item (namespace "item");
 * "legacy" lists one page of a filtered query without a map.
 */
public class ItemAction extends SimpleAction {

    public ActionForward legacy(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        EntityFilters filters = new EntityFilters();
        filters.setTable("tst_item");
        filters.addResult("ID");
        filters.addResult("NAME");
        // The parameter is passed as the LIKE pattern unchanged, so the caller supplies any
        // wildcards, for example "Item 0%".
        filters.addFilter(new EntityFilters.Filter("NAME", "LIKE", request.getParameter("name")));
        filters.addOrderBy("ID");
        // The rows are stored as request attribute "rows", which the showLegacy page reads. For
        // "Item 0%", SimpleActionTest expects rows 6 through 9 to be listed and row 5 not.
        request.setAttribute("rows", ((IBatisDAO) getBean("genericDao")).legacyQuery(filters, 5, 5));
        return mapping.findForward("showLegacy");
    }

    public static class Item implements GenericValueObject {
        private Long id;
        private String name;

        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public void setPrimaryKey(Long key) { id = key; }
        public Long getPrimaryKey() { return id; }
        public String getTable() { return "tst_item"; }
        /**
         * Copies only the name: the receiving object keeps its own id. The cast fails for anything
         * that is not an Item.
         */
        public Object copyFrom(Object other) { name = ((Item) other).name; return this; }
        /**
         * Unlike copyFrom, clone copies the key as well.
         */
        public Object clone() { Item copy = new Item(); copy.id = id; copy.name = name; return copy; }
    }

    public static class ItemForm extends AbstractGenericForm {
        /**
         * Never null: it starts as a new Item and resetValues replaces it with a fresh one.
         */
        private Item values = new Item();

        public void resetValues(ActionMapping mapping, HttpServletRequest request) { values = new Item(); }
        /**
         * Casts, so only an Item can be set; any other value object throws ClassCastException.
         */
        public void setValues(GenericValueObject valueObject) { values = (Item) valueObject; }
        public GenericValueObject getValues() { return values; }
    }
}
