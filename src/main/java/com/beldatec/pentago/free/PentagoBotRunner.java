package com.beldatec.pentago.free;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.PentagoBot;
import com.beldatec.pentago.free.core.PentagoMove;

/**
 * Worker thread with its own looper. It takes board states from its handler and posts the bot's
 * move back to uiHandler.
 */
public class PentagoBotRunner extends Thread {

        private PentagoBot pentagoBot;
        private Handler uiHandler;
        public Handler handler;
        private boolean firstMove;
        private BoardState initialBoardState;
        private String receiverKey;
        private String responseKey;
        /**
         * Cleared by stopComputation on the calling thread and read on this thread before
         * replying; volatile makes the change visible.
         */
        private volatile boolean shouldRespond;
        /**
         * Set on this thread and read by stopComputation on the calling thread; volatile makes it
         * visible there.
         */
        private volatile Looper looper;

        public PentagoBotRunner(PentagoBot pentagoBot, Handler uiHandler, boolean firstMove, BoardState initialBoardState, String receiverKey, String responseKey) {

            this.pentagoBot = pentagoBot;
            this.uiHandler = uiHandler;
            this.firstMove = firstMove;
            this.initialBoardState = initialBoardState;
            this.receiverKey = receiverKey;
            this.responseKey = responseKey;
            this.shouldRespond = true;

        }

        /**
         * A move that finishes after this call is not posted, because shouldRespond is false.
         */
        public void stopComputation() {
            // Cleared before the bot is stopped, so the move that the stop cuts short is not posted.
            this.shouldRespond = false;

            pentagoBot.stopComputation();

            // Quit the looper so that Looper.loop returns and the run method can finish.
            if(looper != null) {
                looper.quit();
            }
        }

    public void startComputation() {
            pentagoBot.startComputation();

            this.shouldRespond = true;
    }

        @Override
        public void run() {

            // Must come before the Handler is built, because a Handler made without a looper binds
            // to the current thread's looper.
            Looper.prepare();

            looper = Looper.myLooper();

            // A stop that came before the looper was set could not quit it.
            if (!shouldRespond) {
                return;
            }

            // Set on this thread, so getHandler returns null until run has reached this point.
            handler = new Handler(){
                @Override
                public void handleMessage(Message inputMessage){
                    PentagoBotRunner.this.handle(inputMessage);
                }
            };

            // Should this thread make a move?
            if(firstMove) {

                Bundle messageBundle = new Bundle();
                messageBundle.putSerializable(receiverKey, initialBoardState);

                Message message = Message.obtain();
                message.setData(messageBundle);

                // Handle the initial board state directly instead of sending it through the handler
                handle(message);
            }

            Looper.loop();
        }

        public Handler getHandler(){
            return handler;
        }

        private void handle(Message inputMessage) {

            // Get board state from input message
            Bundle bundle = inputMessage.getData();

            // deserialise board state from the bundle
            BoardState boardState = (BoardState)bundle.get(receiverKey);

            // Messages with no board under receiverKey are ignored.
            if(boardState == null) return;

            // Make the move, put data into bundle and send
            PentagoMove move = pentagoBot.move(boardState);

            // No move means no reply is sent.
            if(move == null) return;

            Bundle messageBundle = new Bundle();
            messageBundle.putSerializable(responseKey, move);

            Message outputMessage = Message.obtain();
            outputMessage.setData(messageBundle);

            if(shouldRespond) {
                uiHandler.sendMessage(outputMessage);
            }

        }
}
