/*
 * An empty activity that adds nothing to AppCompatActivity.
 */
package it.fendanex.mycity.controllers.activities.misc;

import androidx.appcompat.app.AppCompatActivity;

public class ShareActivity extends AppCompatActivity {
}
