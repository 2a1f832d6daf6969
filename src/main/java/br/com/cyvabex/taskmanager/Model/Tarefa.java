/*
 * Plain bean for one task. It holds a title, a text, a start and an end moment, a status number
 * and the finishing date. Each moment is split into a date string and a time string, with its own
 * alarm id. TarefasFragment and TarefasConcluidasFragment pick instances from their lists by row
 * position and pass them to the DB calls. They also pass them as serialized intent extras to the
 * detail screens.
 */
package br.com.cyvabex.taskmanager.Model;

import java.io.Serializable;

/**
 * A row of the "tarefas" table. Serializable, so it travels as an intent extra.
 */
public class Tarefa implements Serializable {

    private long id;
    private String titulo;
    private String descricao;
    /**
     * Start and end are each kept as two separate strings; nothing here checks their format, or
     * that the start comes before the end.
     */
    private String horaInicial;
    private String dataInicial;
    /**
     * Start and end each carry their own alarm id, held as a long.
     */
    private long idAlarmInicial;
    private String horaFinal;
    private String dataFinal;
    private long idAlarmFinal;
    /**
     * A plain long with no enumeration, so nothing here limits which numbers it may hold.
     */
    private long status;
    /**
     * Null on a freshly built object. TarefasFragment sets it to today's date in dd/MM/yyyy just
     * before calling finalizarTarefa.
     */
    private String dataFinalizacaoTarefa;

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

    public String getHoraInicial() {
        return horaInicial;
    }

    public void setHoraInicial(String horaInicial) {
        this.horaInicial = horaInicial;
    }

    public String getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(String dataInicial) {
        this.dataInicial = dataInicial;
    }

    public long getIdAlarmInicial() {
        return idAlarmInicial;
    }

    public void setIdAlarmInicial(long idAlarmInicial) {
        this.idAlarmInicial = idAlarmInicial;
    }

    public String getHoraFinal() {
        return horaFinal;
    }

    public void setHoraFinal(String horaFinal) {
        this.horaFinal = horaFinal;
    }

    public String getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(String dataFinal) {
        this.dataFinal = dataFinal;
    }

    public long getIdAlarmFinal() {
        return idAlarmFinal;
    }

    public void setIdAlarmFinal(long idAlarmFinal) {
        this.idAlarmFinal = idAlarmFinal;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getDataFinalizacaoTarefa() {
        return dataFinalizacaoTarefa;
    }

    public void setDataFinalizacaoTarefa(String dataFinalizacaoTarefa) {
        this.dataFinalizacaoTarefa = dataFinalizacaoTarefa;
    }
}
