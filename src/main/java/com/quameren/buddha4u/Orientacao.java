/*
 * Holds one quote row: its id, text, author and a favorito flag, with getters, setters and a
 * toString that joins text and author, for example "text - author".
 */
package com.quameren.buddha4u;

public class Orientacao {

    public int id;
    public String orientac = "";
    public String autor = "";
    /**
     * Stored as an int; the favorites query in OrientacaoDAO selects the rows where it is 1.
     */
    public int favorito = 0;

    public Orientacao(int id, String orientac, String autor, int favorito){
        this.id=id;
        this.orientac=orientac;
        this.autor=autor;
        this.favorito=favorito;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrientac() {
        return orientac;
    }

    public void setOrientac(String orientac) {
        this.orientac = orientac;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public int getFavorito() {
        return favorito;
    }

    public void setFavorito(int favorito) {
        this.favorito = favorito;
    }

    @Override
    public String toString() {
        return orientac + " - " + autor;
    }
}
