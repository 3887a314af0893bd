// Stand-in for the Flutter file-picker plug-in's delegate: only its pending-result callback field.
package com.mr.flutter.plugin.filepicker;

public class b_2 {
    public C5.h_2 h;
}
