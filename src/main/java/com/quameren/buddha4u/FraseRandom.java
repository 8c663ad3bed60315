package com.quameren.buddha4u;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows a random quote; the views stay empty when the drawn id has no row. */
public class FraseRandom extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frase_random);

        TextView txtFrase = findViewById(R.id.txtFrase);
        TextView txtAutor = findViewById(R.id.txtAutor);
        for (Orientacao o : new OrientacaoDAO(this).obterDicaRandom()) {
            txtFrase.setText(o.getOrientac());
            txtAutor.setText(o.getAutor());
        }
    }
}
