// The right float ad that the ad tag sets up: image ad_float_right_src, ad_float_right_width x ad_float_right_height,
// linking to ad_float_right_url, at the right of the window; Close hides it.
document.write("<div id=ad_float_right style='position:fixed;right:10px;top:100px'><a href='" + ad_float_right_url
    + "' target=_blank><img src='" + ad_float_right_src + "' width=" + ad_float_right_width + " height=" + ad_float_right_height
    + " border=0></a><br><a href='javascript:void(0)' onclick=\"document.getElementById('ad_float_right').style.display='none'\">Close</a></div>");
