/*
 * Carries a request's payload; LoginRequest leaves data null when the request failed.
 */
package app.tool.core.base.data.entity.response;

public class BaseResponse<T> {

    public T data;

}
