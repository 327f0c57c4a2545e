// Stand-in for android.support.v7.app.ActionBarActivity (appcompat-v7, not served here):
// the older name of AppCompatActivity, nothing of its own.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
