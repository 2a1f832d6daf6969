/*
 * Plain bean for one note: its id, title, text and creation date, filled through the setters and
 * read back through the getters.
 */
package br.com.cyvabex.taskmanager.Model;

import java.io.Serializable;

/**
 * A row of the "anotacoes" table. Serializable, so it travels as an intent extra.
 */
public class Anotacoes implements Serializable {

    private long id;
    private String titulo;
    private String descricao;
    /**
     * Kept as display text, not as a date; the tests store and expect the dd/MM/yyyy form, such as
     * "05/06/2026", which the notes list shows after "Criada em:".
     */
    private String dataCadastro;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }
}
