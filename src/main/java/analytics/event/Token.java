/*
 * Wraps an auth token string together with a token type that the constructor always sets to the
 * same enum constant. As a result, tokens built here differ only by their string.
 */
package analytics.event;

import kotlin.jvm.internal.Intrinsics;

public final class Token {

  public final TokenType tokenType;
  /**
   * authToken is non-final, so reassigning it changes this token's equals and hashCode results.
   */
  public String authToken;

  public Token(String authToken) {
    this.tokenType = TokenType.LENOVO_ID_TOKEN;
    Intrinsics.checkNotNullParameter(authToken, "authToken");
    this.authToken = authToken;
  }

  public String getAuthToken() {
    return authToken;
  }

  public TokenType getTokenType() {
    return tokenType;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Token)) {
      return false;
    }
    Token token = (Token) other;
    return this.tokenType == token.tokenType &&
        Intrinsics.areEqual(this.authToken, token.authToken);
  }

  @Override
  public int hashCode() {
    // Enum hashCode is the identity hash, which can change between runs, so this value is only
    // useful within one process.
    return (this.tokenType.hashCode() * 31) + this.authToken.hashCode();
  }

  @Override
  public String toString() {
    return "Token(tokenType=" + this.tokenType + ", authToken=" + this.authToken + ')';
  }
}
