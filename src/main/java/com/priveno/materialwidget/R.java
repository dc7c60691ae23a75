package com.priveno.materialwidget;

public final class R {
    public static final class attr {
        /** Custom attr used by MaterialTextView.
         */
        public static final int maskColor = 2130772389;
    }
    public static final class styleable {
        /** Attributes that can be used with a MaterialTextView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MaterialTextView_maskColor com.priveno.materialwidget:maskColor}</code></td><td></td></tr>
           </table>
           @see #MaterialTextView_maskColor
         */
        public static final int[] MaterialTextView = {
            0x7f0101a5
        };
        /**
          <p>This symbol is the offset where the {@link com.priveno.materialwidget.R.attr#maskColor}
          attribute's value can be found in the {@link #MaterialTextView} array.
          @attr name com.priveno.materialwidget:maskColor
        */
        public static final int MaterialTextView_maskColor = 0;
    };
}
