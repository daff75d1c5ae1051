/*
 * Mutable holder for one prestamobancario row, with a getter and setter per field and no checks.
 * Its fields follow the columns the loan forms write, and FormCargarPrestamos sets prb_total to
 * the cuota count times (prb_cuotasininteres + interes).
 */
package Model;

public class PrestamobancarioVO {

    private int prb_id;
    private String prb_detalle;
    /**
     * In the loan forms this column holds the combo index plus one: 1 for GUARANIES, 2 for
     * DOLARES.
     */
    private int prb_moneda;
    private String prb_fechaoperacion;
    private double prb_cuotasininteres;
    /**
     * The only field without the prb_ prefix; its accessors are getInteres and setInteres.
     */
    private double interes;
    private double prb_total;
    /**
     * FormEditarCuenta shows this value read-only, and its UPDATE does not touch prb_entregado.
     */
    private double prb_entregado;

    public int getPrb_id() {
        return prb_id;
    }

    public void setPrb_id(int prb_id) {
        this.prb_id = prb_id;
    }

    public String getPrb_detalle() {
        return prb_detalle;
    }

    public void setPrb_detalle(String prb_detalle) {
        this.prb_detalle = prb_detalle;
    }

    public int getPrb_moneda() {
        return prb_moneda;
    }

    public void setPrb_moneda(int prb_moneda) {
        this.prb_moneda = prb_moneda;
    }

    public String getPrb_fechaoperacion() {
        return prb_fechaoperacion;
    }

    public void setPrb_fechaoperacion(String prb_fechaoperacion) {
        this.prb_fechaoperacion = prb_fechaoperacion;
    }

    public double getPrb_cuotasininteres() {
        return prb_cuotasininteres;
    }

    public void setPrb_cuotasininteres(double prb_cuotasininteres) {
        this.prb_cuotasininteres = prb_cuotasininteres;
    }

    public double getInteres() {
        return interes;
    }

    public void setInteres(double interes) {
        this.interes = interes;
    }

    public double getPrb_total() {
        return prb_total;
    }

    public void setPrb_total(double prb_total) {
        this.prb_total = prb_total;
    }

    public double getPrb_entregado() {
        return prb_entregado;
    }

    public void setPrb_entregado(double prb_entregado) {
        this.prb_entregado = prb_entregado;
    }
}
