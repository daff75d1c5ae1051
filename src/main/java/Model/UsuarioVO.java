package Model;

/**
 * The logged-in user, handed on between forms through InterfaceSeguridad.Login.
 */
public class UsuarioVO {
}
