/*
 * Functions called by the HTML of the selection component's tags and popup.
 */

/* A map of keys to values, as the tags' scripts use it. */
function Hashtable() {
    this.items = {};
    this.names = [];
}
Hashtable.prototype.put = function (key, value) {
    if (!(key in this.items)) this.names.push(key);
    this.items[key] = value;
};
Hashtable.prototype.get = function (key) {
    return key in this.items ? this.items[key] : null;
};
Hashtable.prototype.keys = function () {
    return this.names;
};

/* Opens the selection popup of a case; its choice is handed to the opener's returnFunction. */
function openSelectionWindow(displayName, idTableName, caseId, filters, pks, multiple, tree, returnFunction,
        appName, width, height) {
    var url = "/" + appName + "/selectionComponent/initSelection.do?newSelection=true"
        + "&caseId=" + encodeURIComponent(caseId) + "&idTableName=" + encodeURIComponent(idTableName)
        + "&multiple=" + (multiple == true || multiple == "true") + "&tree=" + (tree == true || tree == "true")
        + "&callbackFunction=" + encodeURIComponent(returnFunction);
    var names = filters ? filters.keys() : [];
    for (var i = 0; i < names.length; i++) {
        url += "&filterParam(" + encodeURIComponent(names[i]) + ")=" + encodeURIComponent(filters.get(names[i]));
    }
    for (var j = 0; pks && j < pks.length; j++) {
        url += "&pks=" + encodeURIComponent(pks[j]);
    }
    openPopupWindow(url, displayName, width, height);
}

/* Opens url in a popup window of the given size. */
function openPopupWindow(url, name, width, height) {
    window.open(url, name, "width=" + width + ",height=" + height + ",scrollbars=yes,resizable=yes");
}

/* The values of a select-multiple, joined by commas. */
function concat(select) {
    var values = [];
    for (var i = 0; i < select.options.length; i++) {
        if (select.options[i].selected) values.push(select.options[i].value);
    }
    return values.join(",");
}

function clearAll(select) {
    select.options.length = 0;
}

function removeAllOptions(select) {
    select.options.length = 0;
}

function removeSelectedOptions(select) {
    for (var i = select.options.length - 1; i >= 0; i--) {
        if (select.options[i].selected) select.remove(i);
    }
}

/* Copies every option of from into to, all selected, so the form submits them. */
function copyOptions(from, to) {
    to.options.length = 0;
    for (var i = 0; i < from.options.length; i++) {
        var option = new Option(from.options[i].text, from.options[i].value);
        option.selected = true;
        to.options[to.options.length] = option;
    }
}

/* text cut to length characters, with "..." when it was longer. */
function truncate(text, length) {
    if (text == null) return "";
    text = "" + text;
    return !length || text.length <= length ? text : text.substring(0, length) + "...";
}

function showToolTip(event, text) {
    var tip = document.getElementById("selectionToolTip");
    if (!tip) {
        tip = document.createElement("div");
        tip.id = "selectionToolTip";
        tip.style.position = "absolute";
        tip.style.border = "1px solid #888";
        tip.style.background = "#ffffe0";
        document.body.appendChild(tip);
    }
    tip.innerHTML = text;
    tip.style.left = (event.clientX + 10) + "px";
    tip.style.top = (event.clientY + 10) + "px";
    tip.style.display = "block";
}

function hideToolTip() {
    var tip = document.getElementById("selectionToolTip");
    if (tip) tip.style.display = "none";
}

/* Autocomplete: offers, under input, the values that start with what was typed. */
function actb(input, focusHandler, values, name) {
    var list = document.getElementById("actb" + name);
    if (!list) {
        list = document.createElement("div");
        list.id = "actb" + name;
        list.style.position = "absolute";
        list.style.background = "#fff";
        list.style.border = "1px solid #888";
        input.parentNode.appendChild(list);
    }
    list.innerHTML = "";
    for (var i = 0; i < values.length; i++) {
        if (values[i].toUpperCase().indexOf(input.value.toUpperCase()) != 0) continue;
        var item = document.createElement("div");
        item.innerHTML = values[i];
        item.onclick = function () {
            input.value = this.innerHTML;
            list.innerHTML = "";
            if (input.onchange) input.onchange();
        };
        list.appendChild(item);
    }
}

/* Popup: one row's values, by column alias, with its key under "pk". */
function rowOf(pk, values) {
    var row = new Hashtable();
    row.put("pk", pk);
    for (var i = 0; i + 1 < values.length; i += 2) row.put(values[i], values[i + 1]);
    return row;
}

/* Popup: sorts by column number column. */
function sortBy(column, asc) {
    var form = document.forms[0];
    form.sortColumn.value = column;
    form.sortAsc.value = asc;
    form.submit();
}

/* Popup: shows page number page. */
function goToPage(page) {
    var form = document.forms[0];
    form.crtPage.value = page;
    form.submit();
}

/* Popup: hands the checked rows, and those chosen on other pages, to the opener's callback and closes. */
function choose(callback) {
    var chosen = [];
    var inputs = document.getElementsByName("pks");
    for (var i = 0; i < inputs.length; i++) {
        if (inputs[i].checked || inputs[i].type == "hidden") chosen.push(rows.get(inputs[i].value));
    }
    if (chosen.length > 0 && window.opener && window.opener[callback]) window.opener[callback](chosen);
    window.close();
}
