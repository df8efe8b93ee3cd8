package cn.garmevio.photo.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the older native screens (homepage, login, release, discover, viewPhoto, …). Unlike
 * ui.base.BaseActivity it has no injector: these screens have no entry in di/ActivityModule.
 */
public class BaseActivity extends AppCompatActivity {
}
