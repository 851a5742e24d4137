package base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public final BackHandler backHandler = new BackHandler();

    /**
     * Back closes the screen without a result.
     */
    public class BackHandler {
        public void handleBack() {
            finish();
        }
    }
}
