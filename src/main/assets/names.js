// setCompany and textModify of the bundled pages, called by PrivacyActivity after a page has loaded.
function setCompany(name) {
    var list = document.getElementsByClassName("company");
    for (var i = 0; i < list.length; i++) list[i].textContent = name;
}
function textModify(appName) {
    var list = document.getElementsByClassName("app-name");
    for (var i = 0; i < list.length; i++) list[i].textContent = appName;
}
