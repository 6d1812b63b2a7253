package account.async;

import net.ResultInfo;

public interface ResultCallback {
    void onResult(ResultInfo result);
}
