/*
 * Empty common supertype that every response class here extends.
 */
package tv.galvivex.pakistantvlist.model.response;

public class BaseResponse {
}
