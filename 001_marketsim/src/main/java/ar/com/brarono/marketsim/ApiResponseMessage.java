package ar.com.brarono.marketsim;

/**
 * Cuerpo JSON de las respuestas de la API, por ejemplo {"code":4,"message":"...","widget":false}.
 */
public class ApiResponseMessage
{
   /**
    * The integration tests match the keys code, message and widget literally, so renaming a field
    * or getter breaks them.
    */
   private int code;
   private String message;
   private boolean widget;

   public ApiResponseMessage(int code, String message, boolean widget)
   {
      this.code = code;
      this.message = message;
      this.widget = widget;
   }

   public int getCode()
   {
      return code;
   }

   public String getMessage()
   {
      return message;
   }

   public boolean isWidget()
   {
      return widget;
   }
}
