/*
 * Functions called by the HTML of the data table and pager tags.
 * A form is given by its name or as the form object itself.
 */
function dtForm(form) {
    return typeof form == "string" ? document.forms[form] : form;
}

/* Shows page number page of the list. */
function dtNavigateTo(form, page) {
    var f = dtForm(form);
    f.crtPage.value = page;
    f.submit();
}

/* Sorts the list by column, in orderType "asc" or "desc", from its first page. */
function dtOrderBy(form, column, orderType) {
    var f = dtForm(form);
    f.orderBy.value = column;
    f.orderType.value = orderType;
    f.crtPage.value = 1;
    f.submit();
}

/* Shows rpp rows a page, from the first page. */
function dtSetPageResults(form, rpp) {
    var f = dtForm(form);
    f.rpp.value = rpp;
    f.crtPage.value = 1;
    f.submit();
}

/* Opens url in a popup window of the given size. */
function loadwindow(url, width, height) {
    window.open(url, "_blank", "width=" + width + ",height=" + height + ",scrollbars=yes,resizable=yes");
}
