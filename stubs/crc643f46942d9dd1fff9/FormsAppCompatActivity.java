/*
 * Stands in for the forms host's FormsAppCompatActivity (package crc643f46942d9dd1fff9), the Java
 * activity that the app's MainActivity extends. It is a plain Activity; a content layout id given
 * to the constructor is set as the content view when the activity is created.
 */
package crc643f46942d9dd1fff9;

import android.app.Activity;
import android.os.Bundle;

public class FormsAppCompatActivity extends Activity {

    private final int contentLayoutId;

    public FormsAppCompatActivity() {
        this(0);
    }

    public FormsAppCompatActivity(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentLayoutId != 0)
            setContentView(contentLayoutId);
    }
}
