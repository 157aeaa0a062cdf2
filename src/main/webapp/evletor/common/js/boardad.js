// The floating board ad that the ad tag sets up: image mvtLight, mvtWidth x mvtHeight, linking to mvtLink.
document.write("<div style='position:absolute;right:10px;top:100px'><a href='" + mvtLink + "' target=_blank><img src='"
    + mvtLight + "' width=" + mvtWidth + " height=" + mvtHeight + " border=0></a></div>");
