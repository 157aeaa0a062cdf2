// The left float ad that the ad tag sets up: image ad_float_left_src, ad_float_left_width x ad_float_left_height,
// linking to ad_float_left_url, at the left of the window; Close hides it.
document.write("<div id=ad_float_left style='position:fixed;left:10px;top:100px'><a href='" + ad_float_left_url
    + "' target=_blank><img src='" + ad_float_left_src + "' width=" + ad_float_left_width + " height=" + ad_float_left_height
    + " border=0></a><br><a href='javascript:void(0)' onclick=\"document.getElementById('ad_float_left').style.display='none'\">Close</a></div>");
