// Tree map widget. index holds the tree maps of the page by id (each map's own script adds its entry).
// Once the page is loaded, the popup of the map named by the page's variables treemap and id follows
// the pointer over the map's SVG (EMBED <id>_SVG, root element <id>) and shows the item under it.
var index = {};

function treemapShowPopups(treemap, id) {
  var embed = document.getElementById(id + '_SVG');
  var doc = embed && embed.getSVGDocument ? embed.getSVGDocument() : null;
  var svg = doc ? doc.getElementById(id) : null;
  if (!svg) return;
  var ns = 'http://www.w3.org/2000/svg';
  var group = doc.getElementById('popupGroup');
  var panel = doc.getElementById('popupPanel');
  var arrow = doc.createElementNS(ns, 'use');
  arrow.setAttributeNS('http://www.w3.org/1999/xlink', 'href', '#arrowPointer');
  var text = doc.createElementNS(ns, 'text');
  text.setAttribute('x', '10');
  text.setAttribute('y', '4');
  if (typeof POPUP_FONT_FAMILY != 'undefined') text.setAttribute('style', POPUP_FONT_FAMILY);
  group.appendChild(arrow);
  group.appendChild(text);
  group.setAttribute('pointer-events', 'none');
  group.style.visibility = 'hidden';
  svg.addEventListener('mousemove', function (evt) {
    var item = treemap.items[evt.target.id];
    if (!item) {
      group.style.visibility = 'hidden';
      return;
    }
    text.textContent = item.name + ': ' + item.weight;
    var box = text.getBBox();
    panel.setAttribute('width', box.width + 16);
    panel.setAttribute('height', Math.max(box.height + 8, 20));
    group.setAttribute('transform', 'translate(' + (evt.clientX + 10) + ',' + (evt.clientY + 10) + ')');
    group.style.visibility = 'visible';
  });
  svg.addEventListener('mouseleave', function () {
    group.style.visibility = 'hidden';
  });
}

window.addEventListener('load', function () {
  if (typeof treemap != 'undefined') treemapShowPopups(treemap, id);
});
