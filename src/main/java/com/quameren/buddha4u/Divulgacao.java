package com.quameren.buddha4u;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Promotion screen. MainActivity opens it at each launch until "divulgacao" holds 11, which the
 * "don't show again" button stores.
 */
public class Divulgacao extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_divulgacao);
    }

    public void fechar(View view) {
        finish();
    }

    public void naoMostrarMais(View view) {
        SharedPreferences.Editor editor = getSharedPreferences("prefbuddha4u", MODE_PRIVATE).edit();
        editor.putInt("divulgacao", 11);
        editor.apply();
        finish();
    }
}
